/*
 * Adds nothing to PicViewPage: both constructors only pass their arguments on, so all behaviour
 * comes from that class.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 告警图片详情ViewPager，与相册图片浏览相同的触控保护
 */
public class AlarmPicViewPage extends PicViewPage {

    public AlarmPicViewPage(Context context) {
        super(context);
    }

    public AlarmPicViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
