// Stand-in for ijkplayer (not served by Maven): the system-player type, behaving like the other stand-in player.
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
}
