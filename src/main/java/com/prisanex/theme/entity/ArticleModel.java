/*
 * Serializable holder for one article's title, description, image and link. Its fields are public
 * and can be changed after construction.
 */
package com.prisanex.theme.entity;

import java.io.Serializable;

public class ArticleModel implements Serializable {
    public String des;
    public String title;
    public String url;
    public String img1;

    public ArticleModel(String title, String des, String img1, String url) {
        this.title = title;
        this.des = des;
        this.img1 = img1;
        this.url = url;
    }

    /**
     * Leaves des null, so anything that reads it must handle a missing description.
     */
    public ArticleModel(String title, String img1, String url) {
        this.title = title;
        this.img1 = img1;
        this.url = url;
    }
}
