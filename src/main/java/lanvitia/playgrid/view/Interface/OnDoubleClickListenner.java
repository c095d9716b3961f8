/*
 * Turns plain View clicks into single-click and double-click callbacks by counting taps and timing
 * the gap between them. A first tap always reports a single click. A second tap less than 500 ms
 * later reports a double click instead and clears the state.
 */
package lanvitia.playgrid.view.Interface;

import android.view.View;

public abstract class OnDoubleClickListenner implements View.OnClickListener {

    private long firClick;
    private int count;

    /**
     * 定义两次点击的时间间隔
     */
    private static final int DOUBLE_TIME = 500;

    @Override
    public void onClick(View v) {
        count++;
        if (count == 2) {
            long secClick = System.currentTimeMillis();
            if (secClick - firClick < DOUBLE_TIME) {
                // 双击
                onDoubleClickCallback();
                firClick = 0;
                count = 0;
            }else {
                // Example: taps at 0 ms and 700 ms give two single callbacks, and the 700 ms tap
                // becomes the first tap of a new pair.
                onSingleClickCallback();
                // 间隔太长按照点击算
                count  = 1;
                firClick = System.currentTimeMillis();
            }

        } else {
            firClick = System.currentTimeMillis();
            // 首次点击
            onSingleClickCallback();
        }

    }

    /**
     * 双击触发此方法
     */
    public abstract void onDoubleClickCallback();

    public abstract void onSingleClickCallback();
}
