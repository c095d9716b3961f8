package lanvitia.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import lanvitia.TestWorld;
import lanvitia.model.bean.custom.FileTimeGridItemBean;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.MainActivity_;

/** The album tab of the main screen: the snapshots and recordings on the phone. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AlbumTest {
    @Rule
    public TestWorld world = new TestWorld();

    /** A file where live view writes it: dir/uid/channel key/yyyyMMddHHmmss.SSS.ext. */
    static File write(String dir, String uid, String key, String name) throws Exception {
        File f = new File(dir + File.separator + uid + File.separator + key, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    private MainActivity openAlbumTab() {
        // Past the first run's guide, as the start leaves it.
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        TestWorld.waitFor(() -> main.getCurrentTab() == MainActivity.TAB_DEVICE);
        main.findViewById(R.id.am_tv_album).performClick();
        TestWorld.waitFor(() -> main.findViewById(R.id.fa_sghgv_grid_picture) != null);
        return main;
    }

    /** The file names a grid shows, in order. */
    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            if (cells.getItem(i) != null) {
                names.add(((FileTimeGridItemBean) cells.getItem(i)).getFileBean().getName());
            }
        }
        return names;
    }

    /** The date headers a grid shows, in order. */
    static List<String> headers(GridView grid) {
        List<String> headers = new ArrayList<>();
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            View cell = cells.getView(i, null, grid);
            TextView time = cell.findViewById(R.id.iath_tv_time);
            if (time != null) {
                headers.add(time.getText().toString());
            }
        }
        return headers;
    }

    @Test
    public void albumTabShowsSnapshotsAndRecordingsGroupedByDay() throws Exception {
        String uid = world.savedAccount("ann@example.com", "Secret123").guid;
        write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240105103000.123.jpg");
        write(SDCardUtil.getCaptureDirectory(), uid, "k2", "20240105120000.000.jpg");
        write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240107090000.000.jpg");
        write(SDCardUtil.getRecordDirectory(), uid, "k1", "20240106080000.000.mp4");
        // Another account's snapshot is not this user's.
        write(SDCardUtil.getCaptureDirectory(), "someone-else", "k1", "20240108090000.000.jpg");

        MainActivity main = openAlbumTab();

        GridView pictures = main.findViewById(R.id.fa_sghgv_grid_picture);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(List.of("20240107090000.000.jpg", "20240105120000.000.jpg", "20240105103000.123.jpg"), names(pictures));
        assertEquals(List.of("2024/01/07", "2024/01/05"), headers(pictures));

        main.findViewById(R.id.fa_rb_video).performClick();
        GridView videos = main.findViewById(R.id.fa_sghgv_grid_video);
        assertEquals(View.VISIBLE, videos.getVisibility());
        assertEquals(View.GONE, pictures.getVisibility());
        assertEquals(List.of("20240106080000.000.mp4"), names(videos));
    }
}
