/*
 * A mutable holder for a response with a status flag, code, message and a data block. The data
 * block holds a total count, a carousel list and a main list of items. Its top-level names match
 * the keys Result.parse reads: result, data, code and msg. There is no logic, copying or
 * validation here. Getters return the same references the setters stored, and unset fields keep
 * Java defaults.
 */
package cn.evnefen.msmf.obj;

import java.util.List;

public class NewHomeEmojyEntity {

    /**
     * false until set, so an unset status reads like a failed one.
     */
    private boolean result;
    /**
     * null until set; check it before calling getData().getList().
     */
    private DataBean data;
    /**
     * Kept as text; nothing here parses or compares it.
     */
    private String code;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Holds the count and the two item lists; nothing here ties totalCount to the list sizes.
     */
    public static class DataBean {

        /**
         * Defaults to 0, and may differ from list.size().
         */
        private int totalCount;
        /**
         * May be null when unset; callers should not assume an empty list.
         */
        private List<CarouselExpressionsBean> carouselExpressions;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<CarouselExpressionsBean> getCarouselExpressions() {
            return carouselExpressions;
        }

        public void setCarouselExpressions(List<CarouselExpressionsBean> carouselExpressions) {
            this.carouselExpressions = carouselExpressions;
        }

        /**
         * Returns the stored list itself, so a caller's changes to it show up here too.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Has the same fields as CarouselExpressionsBean, except postersUrl.
         */
        public static class ListBean {

            /**
             * An int, not a boolean; an unset value reads as 0.
             */
            private int isOrder;
            private String expressionUrl;
            private String contentCode;
            /**
             * Kept as a String; nothing here parses it as a number.
             */
            private String price;
            private String apperanceName;
            /**
             * An unset id reads as 0, so it cannot be told apart from a real 0.
             */
            private int apperanceId;
            private String productCode;
            /**
             * An int defaulting to 0; nothing here checks its range.
             */
            private int downloadTime;
            private String smallPosterUrl;


            public int getIsOrder() {
                return isOrder;
            }

            public void setIsOrder(int isOrder) {
                this.isOrder = isOrder;
            }

            public String getExpressionUrl() {
                return expressionUrl;
            }

            public void setExpressionUrl(String expressionUrl) {
                this.expressionUrl = expressionUrl;
            }

            public String getContentCode() {
                return contentCode;
            }

            public void setContentCode(String contentCode) {
                this.contentCode = contentCode;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getApperanceName() {
                return apperanceName;
            }

            public void setApperanceName(String apperanceName) {
                this.apperanceName = apperanceName;
            }

            public int getApperanceId() {
                return apperanceId;
            }

            public void setApperanceId(int apperanceId) {
                this.apperanceId = apperanceId;
            }

            public String getProductCode() {
                return productCode;
            }

            public void setProductCode(String productCode) {
                this.productCode = productCode;
            }

            public int getDownloadTime() {
                return downloadTime;
            }

            public void setDownloadTime(int downloadTime) {
                this.downloadTime = downloadTime;
            }

            public String getSmallPosterUrl() {
                return smallPosterUrl;
            }

            public void setSmallPosterUrl(String smallPosterUrl) {
                this.smallPosterUrl = smallPosterUrl;
            }
        }

        /**
         * A separate class with no shared supertype with ListBean. Code that handles both kinds
         * must handle each type on its own.
         */
        public static class CarouselExpressionsBean {

            private int isOrder;
            private String expressionUrl;
            private String contentCode;
            private String price;
            private String apperanceName;
            /**
             * The one field that ListBean lacks.
             */
            private String postersUrl;
            private int apperanceId;
            private String productCode;
            private int downloadTime;
            private String smallPosterUrl;

            public int getIsOrder() {
                return isOrder;
            }

            public void setIsOrder(int isOrder) {
                this.isOrder = isOrder;
            }

            public String getExpressionUrl() {
                return expressionUrl;
            }

            public void setExpressionUrl(String expressionUrl) {
                this.expressionUrl = expressionUrl;
            }

            public String getContentCode() {
                return contentCode;
            }

            public void setContentCode(String contentCode) {
                this.contentCode = contentCode;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getApperanceName() {
                return apperanceName;
            }

            public void setApperanceName(String apperanceName) {
                this.apperanceName = apperanceName;
            }

            public int getApperanceId() {
                return apperanceId;
            }

            public void setApperanceId(int apperanceId) {
                this.apperanceId = apperanceId;
            }

            public String getProductCode() {
                return productCode;
            }

            public void setProductCode(String productCode) {
                this.productCode = productCode;
            }

            public int getDownloadTime() {
                return downloadTime;
            }

            public void setDownloadTime(int downloadTime) {
                this.downloadTime = downloadTime;
            }

            public String getSmallPosterUrl() {
                return smallPosterUrl;
            }

            public void setSmallPosterUrl(String smallPosterUrl) {
                this.smallPosterUrl = smallPosterUrl;
            }

            /**
             * This pair sits after the shared fields and is found only in this class.
             */
            public String getPostersUrl() {
                return postersUrl;
            }

            public void setPostersUrl(String postersUrl) {
                this.postersUrl = postersUrl;
            }
        }
    }
}
