/*
 * Base activity for an expandable support menu. setSupportFAB must run after the content view
 * holding these ids is set, because it looks them up with findViewById. When the resource
 * "show_support_bar" is "true", clicking the button toggles between expandFAB and collapseFab, and
 * isExpandedFAB records which one ran last. expandFAB fans out one row per non-blank support link
 * above the button and fades in a backdrop. collapseFab slides every row back and fades it out.
 * For any other value, the included support block is hidden.
 */
package ru.tallelio.mobile_broker.mobile_app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class SupportBarActivity extends AppCompatActivity {

    /**
     * Translation of the first row in expandFAB before incrementByY is added, in pixels.
     */
    private float startPositionByY;
    /**
     * Extra step added once before the first row and again after each shown row; negative values
     * push rows further up.
     */
    private float incrementByY;

    private ImageView supportImageViewFab;
    private FrameLayout transparentBackground;
    private LinearLayout containerInstagram;
    private LinearLayout containerTelegram;
    private LinearLayout containerWhatsApp;
    private LinearLayout containerPhone;
    private LinearLayout containerVKontakte;
    private boolean isExpandedFAB = false;

    public void setSupportFAB() {

        // Only the exact string "true" enables the menu.
        if (MainActivity.getResourceStringByName("show_support_bar").equals("true")) {

            containerInstagram = findViewById(R.id.container_instagram);
            containerTelegram = findViewById(R.id.container_telegram);
            containerWhatsApp = findViewById(R.id.container_whatsapp);
            containerPhone = findViewById(R.id.container_phone);
            containerVKontakte = findViewById(R.id.container_vkontakte);
            supportImageViewFab = findViewById(R.id.support_imageview);
            transparentBackground = findViewById(R.id.transparent_background);

            // Offsets must be set before the first expand. setInitialState makes the button, every
            // row and the backdrop transparent, and makes the rows and the backdrop unclickable,
            // before any click can arrive.
            setOffsetByYSettings();
            setInitialState();

            findViewById(R.id.fab_support).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isExpandedFAB) {
                        collapseFab();
                    } else {
                        expandFAB();
                    }
                }
            });

        } else {
            // The include id is resolved by name at runtime, so a layout without it yields 0 and
            // is skipped instead of failing in findViewById.
            int id = getResources().getIdentifier("inc_support_fab", "id", getPackageName());
            if(id != 0) {
                findViewById(id).setVisibility(View.GONE);
            }
        }
    }

    private void setOffsetByYSettings() {
        int densityDpi = MainActivity.getContext().getResources().getDisplayMetrics().densityDpi;

        // Only xxhdpi and xxxhdpi get the wider spacing. Any other density gets an incrementByY of
        // 0 and a slightly lower starting row.
        if (densityDpi == DisplayMetrics.DENSITY_XXHIGH || densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {

            incrementByY = -100F;
            startPositionByY = -270F;

        } else {

            incrementByY = 0F;
            startPositionByY = -250F;
        }

    }

    /**
     * Places one row at startPositionY and returns the position for the next row. A missing or
     * blank link hides the row and returns the position unchanged, so the rows that follow close
     * the gap.
     */
    private float createLinearLayout(LinearLayout linearLayout, float startPositionY, String intentSettingKey) {

        String intentLink = MainActivity.getResourceStringByName(intentSettingKey);

        if(intentLink == null || intentLink.trim().isEmpty()) {
            linearLayout.setVisibility(View.GONE);
            return startPositionY;
        }

        // The row slides to its slot while fading in. Its click handler is attached only when the
        // fade ends, so a tap during the animation opens nothing.
        ObjectAnimator.ofFloat(linearLayout, "translationY", startPositionY).start();
        linearLayout.animate().alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                linearLayout.setClickable(true);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The link string is parsed as a URI and sent with ACTION_VIEW, so its
                        // scheme decides which app handles it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentLink));
                        startActivity(browserIntent);
                    }
                });
            }
        });
        // Each shown row moves the next one 120 px higher, plus incrementByY.
        startPositionY -= 120;
        startPositionY+=incrementByY;

        return startPositionY;
    }

    private void expandFAB() {
        isExpandedFAB = true;
        ObjectAnimator.ofFloat(supportImageViewFab, "rotation", 0f, 360f).start();
        // Worked example on xxhdpi: -270 + -100 gives -370 for the first row, then -370 - 120 -
        // 100 = -590, then -810. On other densities the rows land at -250, -370 and -490.
        float startPositionY = startPositionByY;
        startPositionY+=incrementByY;
        // The order of these calls sets the stacking from the button upward: VKontakte sits
        // nearest the button and phone farthest.
        startPositionY = createLinearLayout(containerVKontakte, startPositionY, "support_vkontakte_url");
        startPositionY = createLinearLayout(containerTelegram, startPositionY, "support_telegram_url");
        startPositionY = createLinearLayout(containerInstagram, startPositionY, "support_instagram_url");
        startPositionY = createLinearLayout(containerWhatsApp, startPositionY, "support_whatsapp_url");
        startPositionY = createLinearLayout(containerPhone, startPositionY, "support_phone_url");

        // The backdrop fades to 0.9 and becomes clickable only after the fade. As a clickable
        // view, it then takes touches aimed at views beneath it.
        transparentBackground.animate().alpha(0.9f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                transparentBackground.setClickable(true);
            }
        });
    }

    /**
     * Resets every row, whether or not expandFAB showed it. Each row returns to translation 0 and
     * fades to transparent, and its click state is turned off when its own fade ends.
     */
    private void collapseFab() {
        isExpandedFAB = false;
        ObjectAnimator.ofFloat(supportImageViewFab, "rotation", 0, -360f).start();
        ObjectAnimator.ofFloat(containerTelegram, "translationY", 0).start();
        ObjectAnimator.ofFloat(containerInstagram, "translationY", 0).start();
        ObjectAnimator.ofFloat(containerWhatsApp, "translationY", 0).start();
        ObjectAnimator.ofFloat(containerPhone, "translationY", 0).start();
        ObjectAnimator.ofFloat(containerVKontakte, "translationY", 0).start();

        // This row also has its click listener cleared at the end of the fade.
        containerTelegram.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                containerTelegram.setClickable(false);
                containerTelegram.setOnClickListener(null);
            }
        });

        containerInstagram.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                containerInstagram.setClickable(false);
            }
        });

        containerWhatsApp.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                containerWhatsApp.setClickable(false);
            }
        });

        containerPhone.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                containerPhone.setClickable(false);
            }
        });

        containerVKontakte.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                containerVKontakte.setClickable(false);
            }
        });

        transparentBackground.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                transparentBackground.setClickable(false);
            }
        });
    }

    /**
     * Called once from setSupportFAB so that nothing of the menu is visible or tappable before the
     * first expand.
     */
    private void setInitialState() {
        findViewById(R.id.fab_support).setAlpha(0f);

        containerInstagram.setAlpha(0f);
        containerInstagram.setClickable(false);
        containerTelegram.setAlpha(0f);
        containerTelegram.setClickable(false);
        containerWhatsApp.setAlpha(0f);
        containerWhatsApp.setClickable(false);
        containerPhone.setAlpha(0f);
        containerPhone.setClickable(false);
        containerVKontakte.setAlpha(0f);
        containerVKontakte.setClickable(false);
        transparentBackground.setAlpha(0f);
        transparentBackground.setClickable(false);
    }

}
