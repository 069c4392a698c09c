package app.core;

/**
 * An item shown with a QR code: the URL the code encodes and the caption under it.
 */
public interface CarouselItem {
    String getQrUrl();

    String getQrInfo();
}
