package lanvitia.playgrid.view.Interface;

/**
 * Told when a paged container shows another page.
 */
public interface OnPageChangedListener {

    void onPageChanged(PagedContainer sender, int newPageNumber);
}
