// Stand-in for the phone-remote TV SDK (not served by Maven): the aspect ratio carried by a video control message.
package tvsdk;

public class VideoControl {
    public static class AspectRatio {
        public final int value;

        private AspectRatio(int value) {
            this.value = value;
        }

        public static AspectRatio fromValue(int value) {
            return new AspectRatio(value);
        }
    }
}
