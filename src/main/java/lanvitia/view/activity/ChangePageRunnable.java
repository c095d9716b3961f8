/*
 * Wraps a call to the activity's changePlayViewsInPage with a fixed page number, so the call can
 * be posted and run later.
 */
package lanvitia.view.activity;

class ChangePageRunnable implements Runnable {
    final RealPlayActivity realPlayActivity;
    final int newPageNumber;
    ChangePageRunnable(RealPlayActivity rpa, int newPageNumber) {
        this.realPlayActivity = rpa;
        this.newPageNumber = newPageNumber;
    }

    @Override
    public void run() {
        realPlayActivity.changePlayViewsInPage(newPageNumber);
    }

}
