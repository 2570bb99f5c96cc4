// Stand-in for the photo picker library's picked-photo record (GalleryFinal). Not the real library.
package cn.finalteam.galleryfinal.model;

/**
 * One picked picture: the path of its file.
 */
public class PhotoInfo {

    private String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
