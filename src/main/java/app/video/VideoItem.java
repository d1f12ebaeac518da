/*
 * Holds one video's path, name, date, size and Uri, plus a selection flag; the comparators and
 * VideoFolder work with these items. It parcels path, name, date, size and Uri in that order and
 * reads them back in the same order.
 */
package app.video;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoItem implements Parcelable {
	private String path;
	private String name;
	private long date,size;
	private Uri uri;
	/**
	 * Not written to the parcel, so any item read from one comes back unselected.
	 */
	private boolean selected; // false by default

	protected VideoItem(Parcel in) {
		path = in.readString();
		name = in.readString();
		date = in.readLong();
		size = in.readLong();
		uri = in.readParcelable(Uri.class.getClassLoader());
	}

	public Uri getUri() {
		return this.uri;
	}

	public long getSize(){
		return this.size;
	}

	public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
		@Override
		public VideoItem createFromParcel(Parcel in) {
			return new VideoItem(in);
		}

		@Override
		public VideoItem[] newArray(int size) {
			return new VideoItem[size];
		}
	};

	public long getDate() {
		return date;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getName() {
		return this.name;
	}

	public boolean isSelected() {
		return selected;
	}


	public void setUri(Uri uri){
		this.uri = uri;
	}

	public void setSize(long size){
		this.size = size;
	}

	public void setDate(long date){
		this.date = date;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}



	/**
	 * Sets only the path; name and Uri stay null and date and size stay 0 until their setters run.
	 */
	public VideoItem(String path) {
		this.path = path;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(name);
		dest.writeLong(date);
		dest.writeLong(size);
		// Must stay in step with the read order in the Parcel constructor; a new field has to go
		// at the same position in both.
		dest.writeParcelable(uri, flags);
	}
}
