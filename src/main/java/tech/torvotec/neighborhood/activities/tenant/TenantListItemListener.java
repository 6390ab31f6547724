/*
 * Callback contract with one method per action (view, edit, delete), each receiving the tenant
 * list item acted on.
 */
package tech.torvotec.neighborhood.activities.tenant;

import tech.torvotec.neighborhood.api.response.TenantListItem;

public interface TenantListItemListener {
    public void onView(TenantListItem tenantListItem);

    public void onEdit(TenantListItem tenantListItem);

    public void onDelete(TenantListItem tenantListItem);
}
