/*
 * One image entry, either a server library material or a local photo, as told by localType. The
 * library fields come from JSON, while localType and netLocalPath are client-side only. toPath
 * turns the right path into a file URI for the image loader.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
	/**
	 * localType defaults to the material value, so instances built by the no-argument constructor,
	 * as used for JSON, count as materials.
	 */
	public final static int IAMGE_TYPE_MATERIAL=0;
	public final static int IAMGE_TYPE_PHOTO   =1;
	/**
	 * Image source: IAMGE_TYPE_MATERIAL or IAMGE_TYPE_PHOTO.
	 */
	public int localType=IAMGE_TYPE_MATERIAL;
	
	@Expose
	public String LibraryId;
	@Expose
	public String Name;
	@Expose
	public String FileIdUrl;
	@Expose
	public String MiniFileIdUrl;
	
	/**
	 * Not exposed. It must be set before toPath is called for a material image.
	 */
	public String netLocalPath;
	public PhotoInfo(){}
	/**
	 * Builds a local photo entry. For example, id 42 gives LibraryId Media.DATA_42, and path
	 * becomes FileIdUrl.
	 */
	public PhotoInfo(long id,String path){
		LibraryId="Media.DATA_"+id;
		FileIdUrl=path;
		localType=IAMGE_TYPE_PHOTO;
	}
	public boolean isTypeLocalImg(){
		return localType==IAMGE_TYPE_PHOTO;
	}
	
	public boolean isTypeMaterialImg(){
		return localType==IAMGE_TYPE_MATERIAL;
	}
	/**
	 * Local photos wrap FileIdUrl, and materials wrap netLocalPath. Any other localType returns an
	 * empty string.
	 */
	public String toPath(){
		if(isTypeLocalImg())
			return ImageDownloader.Scheme.FILE.wrap(FileIdUrl);
		else if(isTypeMaterialImg())
			return ImageDownloader.Scheme.FILE.wrap(netLocalPath);
		else 
			return "";
	}
}
