/*
 * Searches several channels in parallel for the days of one calendar month that have playback
 * files, and hands the merged list to a listener. search starts a coordinator thread, which clears
 * the shared result and then starts one worker thread per channel through searchPlayback. Each
 * worker adds its days while holding the lock on result, then counts down the latch. The
 * coordinator waits on that latch before reporting. The latch is sized once, in the constructor,
 * from the channel count.
 */
package lanvitia.view.presenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import lanvitia.model.bean.custom.CalendarDateBean;
import lanvitia.model.bean.custom.PlayBackFileBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.operation.wrapper.PlayerWrapper;

public class BatchSearchHelper {

    private PlayerWrapper playerWrapper;

    /**
     * Days found across all channels, at most one entry per day; workers add to it only while
     * holding its monitor.
     */
    private ArrayList<PlayBackFileBean> result;
    private Collection<ChannelInfoBean> channelInfoBeans;
    /**
     * Counted down once per channel worker, so it reaches zero when every channel has been
     * searched.
     */
    private CountDownLatch countDownLatch;
    private CalendarDateBean calendarDateBean;

    public BatchSearchHelper(Collection<ChannelInfoBean> channelInfoBeans, CalendarDateBean calendarDateBean) {
        this.channelInfoBeans = channelInfoBeans;
        this.calendarDateBean = calendarDateBean;
        // An empty channel collection gives a zero count, so await returns at once and the
        // listener gets an empty list.
        countDownLatch = new CountDownLatch(channelInfoBeans.size());
        playerWrapper = new PlayerWrapper();
        this.result = new ArrayList<>(32);
    }

    public void search(final BatchSearchListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                result.clear();
                for (ChannelInfoBean channelInfoBean : channelInfoBeans) {
                    searchPlayback(channelInfoBean);
                }

                try {
                    // Blocks the coordinator thread, not the caller of search, until each worker
                    // has counted down.
                    countDownLatch.await();
                    if (null != listener) {
                        // Passes a copy so the listener's list does not track later changes to
                        // result; the listener runs on this background thread.
                        listener.onComplete(new ArrayList<>(result),calendarDateBean.udwMonth);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (null != listener) {
                        // On interrupt the listener is still called, with whatever days the
                        // workers had added so far.
                        listener.onComplete(new ArrayList<>(result),calendarDateBean.udwMonth);
                    }
                }

            }
        }).start();
    }

    private void searchPlayback(final ChannelInfoBean channel) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                List<PlayBackFileBean> fileBeanList = new ArrayList<PlayBackFileBean>(32);

                // type 2 is VMS
                if (channel.getByDVRType() != 2) {
                    playerWrapper.getQuickSearchPlayBackFile(channel.getDeviceInfoBean().getlUserID(),
                            channel.getVideoChlDetailInfoBean().getDwChlIndex(),
                            calendarDateBean,
                            fileBeanList);
                } else {
                    // VMS searches share one calendarDateBean whose udwPosition is set per
                    // channel, so setting it and searching happen under its lock; this keeps one
                    // worker from changing the position while another worker's search is running.
                    synchronized (calendarDateBean) {
                        if (channel.getVideoChlDetailInfoBean().isDirectConnectToVMS()) {
                            calendarDateBean.udwPosition = 1;
                        } else {
                            calendarDateBean.udwPosition = 2;
                        }

                        playerWrapper.vmsQuickSearchPlayBackFile(channel.getDeviceInfoBean().getlUserID(),
                                channel.getVideoChlDetailInfoBean().getDwChlIndex(),
                                calendarDateBean,
                                fileBeanList);
                    }
                }

                if (fileBeanList.size() > 0) {
                    for (int i = 0; i < fileBeanList.size(); i++) {
                        PlayBackFileBean bean = fileBeanList.get(i);
                        synchronized (result) {
                            // Only entries with a nonzero flag and a day not yet present are kept;
                            // e.g. if channels A and B both have files on day 5, whichever worker
                            // locks first adds its entry and the other's is dropped.
                            if (bean.getHasPlayBackFile() != 0 && !contain(bean)) {
                                result.add(bean);
                            }
                        }
                    }
                }

                // Counted down even when the search found nothing, so the coordinator is not left
                // waiting.
                countDownLatch.countDown();
            }
        }).start();
    }

    /**
     * Compares only the day field, by linear scan; callers hold the result lock while calling it.
     */
    private boolean contain(PlayBackFileBean playBackFileBean) {

        if (result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).day == playBackFileBean.day) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * onComplete receives the merged days and the month taken from the calendarDateBean given to
     * the constructor.
     */
    public interface BatchSearchListener {
        void onComplete(List<PlayBackFileBean> result,int month);
    }
}
