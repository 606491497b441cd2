package com.dorrobex.entity;

/** A splash image the server offers for a time span (GetGuideImageResponse). */
public final class GuideImage {
	public long startTime;
	public long endTime;
	public String imageUrl;
}
