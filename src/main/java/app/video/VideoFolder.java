/*
 * Groups VideoItem objects under a folder name. It parcels the name followed by a typed list of
 * the items and reads them back in the same order.
 */
package app.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoFolder implements Parcelable {

	private String folderName;

	/**
	 * getVideos returns this live list, so changes made by callers show up in the folder.
	 */
	private ArrayList<VideoItem> videos = new ArrayList<>();

	public VideoFolder() {

	}

	/**
	 * Inserts at index 0, so the most recently added video comes first.
	 */
	public void addVideo(VideoItem video) {
		videos.add(0, video);
	}

	public int getVideoCount() {
		return videos.size();
	}

	public ArrayList<VideoItem> getVideos() {
		return videos;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getFolderName() {
	  return this.folderName;
    }

  public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public static final Creator<VideoFolder> CREATOR = new Creator<VideoFolder>() {
		@Override
		public VideoFolder createFromParcel(Parcel in) {
			return new VideoFolder(in);
		}

		@Override
		public VideoFolder[] newArray(int size) {
			return new VideoFolder[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(folderName);
		dest.writeTypedList(videos);
	}

	protected VideoFolder(Parcel in) {
		folderName = in.readString();
		// Rebuilds the list with VideoItem.CREATOR, replacing the empty list set by the field
		// initializer.
		videos = in.createTypedArrayList(VideoItem.CREATOR);
	}
}
