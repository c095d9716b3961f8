package lanvitia.playgrid.view.Interface;

/**
 * A container that shows its content one page at a time.
 */
public interface PagedContainer {

    int currentPage();

    void scrollToPage(int page, boolean async);

    void scrollLeft();

    void scrollRight();

    void enableScroll();

    void disableScroll();

    boolean canScrollToNextPage();

    boolean canScrollToPreviousPage();
}
