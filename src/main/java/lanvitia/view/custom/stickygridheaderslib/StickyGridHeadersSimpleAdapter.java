/*
 * Contract read by StickyGridHeadersGridView: getHeaderId groups adjacent items, and getHeaderView
 * builds each group's header.
 */
package lanvitia.view.custom.stickygridheaderslib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组标题的网格适配器：相邻且 getHeaderId 相同的项共用一个标题，
 * 标题视图由 getHeaderView 给出（取该组第一项的位置）
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
