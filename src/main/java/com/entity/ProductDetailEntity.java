/*
 * Holds the product/detail answer as fastjson reads it: everything sits under list, with the
 * product itself in detail, its picture lists, recommended products and spec data. Every value,
 * prices and counts included, is kept as a String. Each getter returns its public field unchanged.
 */
package com.entity;

import java.util.List;

/** The shop server's answer to product/detail; fastjson fills the public fields. */
public class ProductDetailEntity {
    public ListBean list;

    public ListBean getList() { return list; }

    public static class ListBean {
        public DetailBean detail;
        /**
         * spec1 to spec3 are the option lists of up to three spec groups;
         * ProductDetailPresenter.dataProcessing turns each into a row of radio buttons.
         */
        public List<String> carousel, spec1, spec2, spec3;
        /**
         * These are the rows shown by ProductDeatilAdapter.
         */
        public List<RecommendBean> recommend;
        /**
         * dataProcessing takes the group names from the first element's title1 to title3 and does
         * nothing when this list is empty.
         */
        public List<SpecBean> spec;

        public DetailBean getDetail() { return detail; }
        public List<String> getCarousel() { return carousel; }
        public List<RecommendBean> getRecommend() { return recommend; }
        public List<SpecBean> getSpec() { return spec; }
        public List<String> getSpec1() { return spec1; }
        public List<String> getSpec2() { return spec2; }
        public List<String> getSpec3() { return spec3; }
    }

    public static class DetailBean {
        public String product_id, title, short_title, shareurl, share_img, price, oprice, num, sale_num;
        public String score_member, activity_status, residue_time, weburl, collect_code, give_score;
        public String company_id, company_name, logo, business, service_phone, product_comment, show_coupon;
        public List<String> content_img;

        public String getProduct_id() { return product_id; }
        public String getTitle() { return title; }
        public String getShort_title() { return short_title; }
        public String getShareurl() { return shareurl; }
        public String getShare_img() { return share_img; }
        public String getPrice() { return price; }
        public String getOprice() { return oprice; }
        public String getNum() { return num; }
        public String getSale_num() { return sale_num; }
        public String getScore_member() { return score_member; }
        public String getActivity_status() { return activity_status; }
        public String getResidue_time() { return residue_time; }
        public String getWeburl() { return weburl; }
        public String getCompany_id() { return company_id; }
        public String getCompany_name() { return company_name; }
        public String getLogo() { return logo; }
        public String getBusiness() { return business; }
        public String getService_phone() { return service_phone; }
        /**
         * collect_code is the one field with a setter; ProductDetailPresenter.Onclickcollect
         * compares it with 40005 to choose between adding and cancelling a collection.
         */
        public String getCollect_code() { return collect_code; }
        public void setCollect_code(String collect_code) { this.collect_code = collect_code; }
        public String getGive_score() { return give_score; }
        public String getProduct_comment() { return product_comment; }
        public String getShow_coupon() { return show_coupon; }
        public List<String> getContent_img() { return content_img; }
    }

    /**
     * One recommended product: ProductDeatilAdapter shows its title and price and loads img as its
     * picture.
     */
    public static class RecommendBean {
        public String product_id, title, price, img;

        public String getProduct_id() { return product_id; }
        public String getTitle() { return title; }
        public String getPrice() { return price; }
        public String getImg() { return img; }
    }

    /**
     * title1 to title3 name the spec groups; an empty title marks a group that is not shown.
     */
    public static class SpecBean {
        public String spec_id, price, stock, img, title1, title2, title3, spec1, spec2, spec3;

        public String getSpec_id() { return spec_id; }
        public String getPrice() { return price; }
        public String getStock() { return stock; }
        public String getImg() { return img; }
        public String getTitle1() { return title1; }
        public String getTitle2() { return title2; }
        public String getTitle3() { return title3; }
        public String getSpec1() { return spec1; }
        public String getSpec2() { return spec2; }
        public String getSpec3() { return spec3; }
    }
}
