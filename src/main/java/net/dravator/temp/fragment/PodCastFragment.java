/*
 * Plays one programme's audio at a time with a MediaPlayer, keyed by the URL now playing.
 */
package net.dravator.temp.fragment;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

import net.dravator.d0105.R;
import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.dialog.ToastView;

/**
 * 网络广播: the module's news as programmes; a tap plays the item's audio (videoUrl), a second
 * tap on it stops, a tap on another switches.
 */
public class PodCastFragment extends NMTxtNewsFragment {

	private MediaPlayer player;
	private String playing;

	public PodCastFragment(String mid) {
		super(false, mid, "News/getnewslist", "13002");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String url = ((NewsModel) parent.getItemAtPosition(position)).getVideoUrl();
		// Worked out before stop() clears playing. Tapping A plays A, tapping A again only stops
		// it, and tapping B then stops A and starts B. An item without a URL just stops what
		// plays.
		boolean same = url != null && url.equals(playing);
		stop();
		if (same || url == null) {
			return;
		}
		playing = url;
		player = new MediaPlayer();
		// prepareAsync returns at once, and playback starts here when the stream is ready.
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
			ToastView.showToast(getString(R.string.lists_playing));
		} catch (Exception e) {
			ToastView.showToast(getString(R.string.lists_play_failed));
		}
	}

	private void stop() {
		if (player != null) {
			// A released player cannot be reused, so the next tap builds a new one.
			player.release();
			player = null;
		}
		playing = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stop();
	}
}
