/*
 * Callback that receives a newly added complaint item.
 */
package tech.torvotec.neighborhood.activities.complaintbox;

import tech.torvotec.neighborhood.api.response.ComplaintListItem;

public interface OnComplaintAddListener {
	public void onComplaintAdded(ComplaintListItem complaint);
	}
