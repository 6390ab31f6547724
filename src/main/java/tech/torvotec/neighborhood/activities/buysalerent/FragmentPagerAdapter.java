/*
 * Feeds a view pager one ImageFragment per path in itemData, and gives every page the same delete
 * listener. With a non-null listener each page decodes a local file and shows a delete button;
 * with a null one it loads through Picasso. setItemData stores the new list itself and notifies
 * the pager.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> itemData;
    private ImageFragment.OnImageDelete mImageDeleteListener;

    public FragmentPagerAdapter(FragmentManager fm, ArrayList<String> itemData, ImageFragment.OnImageDelete imagDeleteListener) {
        super(fm);
        this.itemData = itemData;
        this.mImageDeleteListener = imagDeleteListener;
    }

    public void setItemData(ArrayList<String> mItemData) {
        this.itemData = mItemData;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return itemData.size();
    }


    @Override
    public void destroyItem (ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(itemData.get(position), mImageDeleteListener);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so pages
        // for removed paths do not linger.
        return POSITION_NONE;
    }
}
