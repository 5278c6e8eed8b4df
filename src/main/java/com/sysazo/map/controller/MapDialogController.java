package com.sysazo.map.controller;

import androidx.fragment.app.FragmentManager;

import com.sysazo.map.MapContext;
import com.sysazo.map.ui.event.MapEvent;
import com.sysazo.map.ui.dialog.BaseDialogFragment;
import com.sysazo.map.ui.dialog.GpsInvalidityDialog;

/**
 * Manager responsible for dialog operations.<br>
 */
public class MapDialogController extends MapControllerBase {

    /**
     * Constructor.<br>
     *
     * @param context Map environment data.
     */
    public MapDialogController(MapContext context) {
        super(context);
    }

    @Override
    public void onCreate() {}

    /**
     * Display dialog.<br>
     *
     * @param event Event type
     * @return Dialog window
     */
    public BaseDialogFragment showDialogByType(MapEvent event) {
        BaseDialogFragment dialogFragment = createDialog(event);
        if (dialogFragment == null) {
            return null;
        }
        return showDialog(dialogFragment, event);
    }

    /**
     * Display dialog.<br>
     *
     * @param dialogFragment Dialog window fragment.
     * @param event          Event type.
     * @return Dialog window, or {@code null} if one with the same tag is already shown
     */
    public BaseDialogFragment showDialog(BaseDialogFragment dialogFragment, MapEvent event) {
        // The tag is event.toString(), so only one dialog per event is shown at a time. A second
        // request returns null and leaves the given fragment unshown.
        FragmentManager fragmentManager = context.getMapFragment().getFragmentManager();
        // The request code is the event's ordinal, so reordering MapEvent constants changes the
        // code the map fragment receives.
        dialogFragment.setTargetFragment(context.getMapFragment(), event.ordinal());
        if (fragmentManager.findFragmentByTag(event.toString()) != null) {
            return null;
        }
        dialogFragment.show(fragmentManager, event.toString());
        return dialogFragment;
    }

    /**
     * Creates the dialog along with the event type.<br>
     *
     * @param event Event type.
     * @return Dialog box.
     */
    public BaseDialogFragment createDialog(MapEvent event) {
        BaseDialogFragment dialogFragment;
        switch (event) {
            case GPS_INVALIDITY:
                dialogFragment = GpsInvalidityDialog.newInstance();
                break;
            // Every other event has no dialog.
            default:
                dialogFragment = null;
                break;
        }
        return dialogFragment;
    }
}
