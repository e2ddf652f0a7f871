/*
 * When its view is clicked, logs an analytics event and then opens the ad manager's link in a
 * viewing activity with a slide transition.
 */
package com.nornelio.wordsbase;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.Analytics;

class LikeClickListener implements View.OnClickListener {
    final MainMenuFragment owner;

LikeClickListener(MainMenuFragment owner2) {
    owner = owner2;
}

    @Override
    public void onClick(View view) {
        Analytics.getInstance().trackEventWithLabel("menu", "main", "like");
        String link = AdManager.getInstance().getFacebookUrl(owner.getActivity());
        // Any failure to start the activity, such as no app handling the link, is swallowed. The
        // click then does nothing beyond the analytics event.
        try {
            owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            owner.getActivity().overridePendingTransition(AnimationIds.slide_in_left, AnimationIds.slide_out_left);
        } catch (Exception e) {
        }
    }
}
