/*
 * Describes one page as the server returns it: a status and message, then a DataBean with the page
 * header and either its components or its child page ids, chosen by page.type. isSuccess turns the
 * String status into the success check. Each CompListBean carries layout settings, and once other
 * code loads its items it also holds a contentListBean on the same object. Every class here
 * implements Serializable, so the tree can be serialized as long as any attached ContentListBean
 * is serializable too; toString walks the tree for logging.
 */
package com.live.edu.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page definition: a component page (page.type 1, compList) or a container page (page.type 2,
 * pageList holds the child page ids). status is kept as a String and compared with "200".
 */
public class MainPageBean implements Serializable {

    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * "200".equals(null) is false, so a missing status counts as a failure, and any other code,
     * such as "500", returns false as well.
     */
    public boolean isSuccess() {
        return "200".equals(status);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints data through DataBean.toString, which prints page and compList in turn, so one
        // call logs the whole tree.
        return "MainPageBean{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        /**
         * page.type decides which list to read: 1 means compList and 2 means pageList; the other
         * list is not meant to be read for that type.
         */
        private PageBean page;
        private List<CompListBean> compList;
        /**
         * Child page ids as plain Strings, used only when page.type is 2.
         */
        private List<String> pageList;

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<CompListBean> getCompList() {
            return compList;
        }

        public void setCompList(List<CompListBean> compList) {
            this.compList = compList;
        }

        public List<String> getPageList() {
            return pageList;
        }

        public void setPageList(List<String> pageList) {
            this.pageList = pageList;
        }

        @Override
        public String toString() {
            // Uses List.toString on compList, so each component prints through
            // CompListBean.toString; a null list prints as "null".
            return "DataBean{" +
                    "page=" + page +
                    ", compList=" + compList +
                    ", pageList=" + pageList +
                    '}';
        }

        public static class PageBean implements Serializable {

            private String id;
            private String title;
            /**
             * An int, so an unset type reads 0, which matches neither the component case (1) nor
             * the container case (2).
             */
            private int type;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return "PageBean{id='" + id + "', title='" + title + "', type=" + type + '}';
            }
        }

        /**
         * One component of a page. sortValue is its 1-based position, isWaterfallFlow 1 means its
         * content is paged. contentListBean holds the content once loaded.
         */
        public static class CompListBean implements Serializable {

            private String id;
            private String title;
            private String compStyle;
            private String viewStyle;
            private int listSize;
            private int showMore;
            private String morePageId;
            private String moreText;
            private String moreImage;
            /**
             * 1-based, so in a list sorted by it the component's index is sortValue - 1; sortValue
             * 3 sits at compList.get(2).
             */
            private int sortValue;
            /**
             * Compared with 1, so any other value, including the unset 0, means the content is not
             * paged.
             */
            private int isWaterfallFlow;
            /**
             * Public, with no accessor, and null until content is loaded and attached. toString
             * leaves it out, so a log line does not show whether it has been loaded.
             */
            public ContentListBean contentListBean;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCompStyle() {
                return compStyle;
            }

            public void setCompStyle(String compStyle) {
                this.compStyle = compStyle;
            }

            public String getViewStyle() {
                return viewStyle;
            }

            public void setViewStyle(String viewStyle) {
                this.viewStyle = viewStyle;
            }

            public int getListSize() {
                return listSize;
            }

            public void setListSize(int listSize) {
                this.listSize = listSize;
            }

            public int getShowMore() {
                return showMore;
            }

            public void setShowMore(int showMore) {
                this.showMore = showMore;
            }

            public String getMorePageId() {
                return morePageId;
            }

            public void setMorePageId(String morePageId) {
                this.morePageId = morePageId;
            }

            public String getMoreText() {
                return moreText;
            }

            public void setMoreText(String moreText) {
                this.moreText = moreText;
            }

            public String getMoreImage() {
                return moreImage;
            }

            public void setMoreImage(String moreImage) {
                this.moreImage = moreImage;
            }

            public int getSortValue() {
                return sortValue;
            }

            public void setSortValue(int sortValue) {
                this.sortValue = sortValue;
            }

            public int getIsWaterfallFlow() {
                return isWaterfallFlow;
            }

            public void setIsWaterfallFlow(int isWaterfallFlow) {
                this.isWaterfallFlow = isWaterfallFlow;
            }

            @Override
            public String toString() {
                // Prints only id, title, the two styles and sortValue; paging, the "more" settings
                // and any loaded content are left out.
                return "CompListBean{" +
                        "id='" + id + '\'' +
                        ", title='" + title + '\'' +
                        ", compStyle='" + compStyle + '\'' +
                        ", viewStyle='" + viewStyle + '\'' +
                        ", sortValue=" + sortValue +
                        '}';
            }
        }
    }
}
