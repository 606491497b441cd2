package com.dorrobex.request;

import com.dorrobex.entity.PhotoEntity;

import java.util.ArrayList;

/** GetPhotoListReq's reply read as another member's album (PhotoListListener). */
public final class GetPhotoListResp extends PhotoListResponse {
	public final ArrayList<PhotoEntity> getPhotoList() {
		return getPhotos();
	}

	@Override
	public final String toString() {
		return "GetPhotoListResp";
	}
}
