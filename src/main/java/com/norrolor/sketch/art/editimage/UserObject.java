/*
 * Holds one process-wide set of user and photo-link strings, shared by whoever calls getInstance.
 * The instance lives in a nested holder class, so it is created the first time getInstance runs,
 * and JVM class initialisation makes that happen only once. Each field starts null and changes
 * only through its setter. Nothing is synchronised or persisted.
 */
package com.norrolor.sketch.art.editimage;

public class UserObject {

	public static UserObject getInstance() {

		return LazyInitializer.instance;

	}

	// Fields

	String mFlickrImageURL;

	String mFlickrUserName;
	String mUserName;

	String mFlickrUserId;
	String mUserId;

	String mDropboxLink;
	String mPhotoLink;

	String mInstaGramLink;

	// Getter and Setter

	public String getDropboxPhotoLink() {
		return mDropboxLink;
	}

	/**
	 * Backed by mFlickrImageURL; the accessor names here do not always match the field names.
	 */
	public String getFlickrImage() {
		return mFlickrImageURL;
	}

	public String getFlickrUserId() {
		return mFlickrUserId;
	}

	public String getFlickrUserName() {
		return mFlickrUserName;
	}

	public String getInstagramPhotoLink() {
		return mInstaGramLink;
	}

	public String getPhotoLink() {
		return mPhotoLink;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setDropboxPhotoLink(String dropboxPhotoLink) {
		mDropboxLink = dropboxPhotoLink;
	}

	public void setFlickrImage(String flickrImage) {
		mFlickrImageURL = flickrImage;
	}

	public void setFlickrUserId(String flickrUserId) {
		mFlickrUserId = flickrUserId;
	}

	public void setFlickrUserName(String flickrUserName) {
		mFlickrUserName = flickrUserName;
	}

	public void setInstagramPhotoLink(String instagramPhotoLink) {
		mInstaGramLink = instagramPhotoLink;
	}

	public void setPhotoLink(String photoLink) {
		mPhotoLink = photoLink;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	/**
	 * This class loads only when getInstance first touches it, which delays building the instance
	 * until then.
	 */
	private static class LazyInitializer {

		private static final UserObject instance = new UserObject();
	}
}
