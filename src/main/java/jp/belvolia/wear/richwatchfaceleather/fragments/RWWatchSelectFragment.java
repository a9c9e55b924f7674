/*
 * Shows one watch theme's capture image and, based on state read from the RWHelper application
 * object, offers a select control, purchase buttons or a store link. The host activity must call
 * setWatchId before the view is created, because onCreateView reads watchId to pick the image, the
 * title and the purchase key. Clicks go through onClick. It can write the selection back to
 * RWHelper and ask MobileActivity to reset the pages, start a purchase of one theme or of the
 * "theme_sets" bundle, or open the store.
 */
package jp.belvolia.wear.richwatchfaceleather.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jp.belvolia.wear.richwatchfaceleather.MobileActivity;
import jp.belvolia.wear.richwatchfaceleather.R;
import jp.belvolia.wear.richwatchfaceleather.RWHelper;

public class RWWatchSelectFragment extends Fragment implements View.OnClickListener{
    /**
     * Id of the theme this page shows; it stays 0 unless setWatchId is called.
     */
    private int watchId = 0;
    /**
     * Set only in onCreateView when RWHelper's selected id equals watchId; onClick uses it to
     * ignore re-selecting the current theme.
     */
    private boolean isSelected = false;
    private Button btnSelect;
    private Button btnPurchase;
    private Button btnPurchaseAll;
    private ImageButton btnGooglePlay;
    private TextView txtSelected;
    private ImageView imgPremium;
    private ImageView capture;

    private String[] titles;

    /**
     * Fragments need a public no-argument constructor; the theme id arrives afterwards through
     * setWatchId.
     */
    public RWWatchSelectFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_watchlist, container, false);

        capture = (ImageView)rootView.findViewById(R.id.theme_capture);
        capture.setImageResource(((RWHelper)getActivity().getApplication()).getWatchCaptureById(watchId));
        btnSelect = (Button)rootView.findViewById(R.id.select_watch);
        btnPurchase = (Button)rootView.findViewById(R.id.purchase_watch);
        btnPurchaseAll = (Button)rootView.findViewById(R.id.purchase_watch_all);
        btnGooglePlay = (ImageButton)rootView.findViewById(R.id.google_play);
        txtSelected = (TextView)rootView.findViewById(R.id.watch_is_selected);
        imgPremium = (ImageView) rootView.findViewById(R.id.premium);
        titles = getResources().getStringArray(R.array.watch_names);

        btnSelect.setOnClickListener(this);
        btnPurchase.setOnClickListener(this);
        btnGooglePlay.setOnClickListener(this);
        btnPurchaseAll.setOnClickListener(this);

        // The currently selected theme shows the "selected" text, and any other theme shows the
        // select button.
        if(((RWHelper) getActivity().getApplication()).getSelected() == watchId) {
            txtSelected.setVisibility(View.VISIBLE);
            isSelected = true;
        } else {
            btnSelect.setVisibility(View.VISIBLE);
        }

        // Purchase controls appear only when neither this theme's key nor the "theme_sets" bundle
        // is owned. This block runs after the selection block, so it hides whichever selection
        // control that block showed.
        if(!(((RWHelper)getActivity().getApplication()).getPurchaseWatch(((RWHelper)getActivity().getApplication()).getKeyByWatchId(watchId))) &&
                !(((RWHelper)getActivity().getApplication()).getPurchaseWatch("theme_sets")))
        {
            btnPurchase.setVisibility(View.VISIBLE);
            btnPurchaseAll.setVisibility(View.VISIBLE);
            imgPremium.setVisibility(View.VISIBLE);
            btnSelect.setVisibility(View.INVISIBLE);
            txtSelected.setVisibility(View.INVISIBLE);

            String sprice = ((RWHelper)getActivity().getApplication()).getPurchaseWatchPrice(((RWHelper)getActivity().getApplication()).getKeyByWatchId(watchId));
            String aprice = ((RWHelper)getActivity().getApplication()).getPurchaseWatchPrice("theme_sets");
            // Titles are indexed by watchId - 1, so watch 3 is labelled with titles[2], followed
            // by the price string for this theme's key.
            btnPurchase.setText(getActivity().getString(R.string.theme) + " " + titles[watchId - 1] + " : " + sprice);
            btnPurchaseAll.setText(getActivity().getString(R.string.text_purchase_all) + " : " + aprice);
        }
        // Checked last, so a promoted theme overrides both earlier blocks: every other control is
        // hidden and only the store button shows.
        if(((RWHelper)getActivity().getApplication()).getPromoteWatch(((RWHelper)getActivity().getApplication()).getKeyByWatchId(watchId))) {
            btnPurchase.setVisibility(View.INVISIBLE);
            btnSelect.setVisibility(View.INVISIBLE);
            btnPurchaseAll.setVisibility(View.INVISIBLE);
            imgPremium.setVisibility(View.INVISIBLE);
            txtSelected.setVisibility(View.INVISIBLE);
            btnGooglePlay.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * Must be called before onCreateView for the page to show the intended theme.
     */
    public void setWatchId(int id) {
        this.watchId = id;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.select_watch:
                // Choosing the theme that is already selected does nothing. Otherwise a toast
                // confirms, RWHelper stores the id, and the activity resets its pages around
                // watchId.
                if(!isSelected) {
                    Toast.makeText(getActivity().getApplication(), getString(R.string.message_transfered), Toast.LENGTH_SHORT).show();
                    ((RWHelper) getActivity().getApplication()).setSelected(watchId);
                    ((MobileActivity) getActivity()).resetPage(watchId);
                }
                break;
            case R.id.purchase_watch:
                ((MobileActivity)getActivity()).purchaseWatch(((RWHelper)getActivity().getApplication()).getKeyByWatchId(watchId));
                break;
            // Buys the bundle key, which onCreateView treats as owning every theme, so no theme
            // then shows purchase buttons.
            case R.id.purchase_watch_all:
                ((MobileActivity)getActivity()).purchaseWatch("theme_sets");
                break;
            case R.id.google_play:
                ((MobileActivity)getActivity()).postFlurryEvent(watchId);
                // An event for watchId is posted first, then the store URI is built from the
                // package name RWHelper maps to this theme's key.
                String appPackageName = ((RWHelper)getActivity().getApplication()).getPromoteAppname(((RWHelper)getActivity().getApplication()).getKeyByWatchId(watchId));
                // Open the store app; fall back to the web page when it is not installed
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
        }
    }

}
