/*
 * Holds one row of the mine page list. The type string is what MineAdapter maps to a view type,
 * and the banner lists feed the banner row. The untyped data payload decides the row type only
 * when the banner list is empty.
 */
package com.soldetec.business.mine.model;

import com.soldetec.business.walk.view.bean.Banner;

import java.util.List;

public class MineItem {
    private String type;

    private List<Banner> banners;
    private List<Banner> extraBanners;

    /**
     * Untyped; MineAdapter only checks it against null to choose the embedded material row.
     */
    private Object data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<Banner> getExtraBanners() {
        return extraBanners;
    }

    public void setExtraBanners(List<Banner> extraBanners) {
        this.extraBanners = extraBanners;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
