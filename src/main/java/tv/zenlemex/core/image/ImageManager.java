/*
 * Hands out a new ImageRequestBuilder on each call from one shared instance, so each request
 * starts from the builder's default settings.
 */
package tv.zenlemex.core.image;

/**
 * Hands out image requests.
 */
public class ImageManager {
    private static final ImageManager INSTANCE = new ImageManager();

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public ImageRequestBuilder imageOption() {
        return new ImageRequestBuilder();
    }
}
