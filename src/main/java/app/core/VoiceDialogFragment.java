/*
 * Fragment that hosts a VoiceView, built once with its root view and reused when the view is
 * recreated. While the fragment is attached, the presenter is set inactive, and it is set active
 * again on detach. PageDurationTracker times visible periods, from onCreateView or onStart until
 * onPause.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaojing.tv.R;

public class VoiceDialogFragment extends BaseFragment2 {
	public VoiceView voicePresenter;
	public final PageDurationTracker pageTracker = new PageDurationTracker("VoiceDialogFragment");
	
	public static VoiceDialogFragment newInstance() {
		Bundle args = new Bundle();
		VoiceDialogFragment fragment = new VoiceDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onHide() {
		if (voicePresenter != null) {
			voicePresenter.requestDefaultFocus();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// On the first attach the presenter does not exist yet, so this matters only when the
		// fragment is attached again after its view was built.
		if (voicePresenter != null) {
			voicePresenter.setActive(false);
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (voicePresenter != null) {
			voicePresenter.setActive(false);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		pageTracker.start();
		// rootView survives onDestroyView, so a later onCreateView skips inflation and restarts
		// the existing presenter, which was released when the view was destroyed.
		if (rootView == null) {
			rootView = (ViewGroup) layoutInflater.inflate(R.layout.dialog_voice_new, null);
			voicePresenter = new VoiceView(context, rootView, getChildFragmentManager(), new VoiceView.ViewHost() {
			});
			voicePresenter.initViews();
		}
		voicePresenter.start();
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (voicePresenter != null) {
			voicePresenter.release();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if (voicePresenter != null) {
			voicePresenter.setActive(true);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		pageTracker.stop();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		pageTracker.start();
	}
	
}
