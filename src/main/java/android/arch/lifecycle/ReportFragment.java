/*
 * Attaches a headless fragment to an activity and turns the fragment's lifecycle callbacks into
 * Lifecycle events on the activity's registry. injectIfNeededIn must run first; after that the
 * framework drives the overridden callbacks, and each one forwards a single event through
 * handleLifecycleEvent. The optional callbacks field hears about create, start and resume before
 * the registry does, and is cleared on destroy.
 */
package android.arch.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

public class ReportFragment extends Fragment {
    private ReportFragment.LifecycleCallbacks callbacks;

    // Adds the reporting fragment to the activity once.
    public static void injectIfNeededIn(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // The tag lookup makes repeated calls idempotent: a second call finds the existing
        // fragment and does nothing.
        if (manager.findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction().add(new ReportFragment(), "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Runs the commit at once, so the fragment is attached before this method returns and
            // a later lookup by tag sees it.
            manager.executePendingTransactions();
        }

    }

    private void dispatchCreate(ReportFragment.LifecycleCallbacks callbacks) {
        if (callbacks != null) {
            callbacks.onCreate();
        }

    }

    private void dispatchStart(ReportFragment.LifecycleCallbacks callbacks) {
        if (callbacks != null) {
            callbacks.onStart();
        }

    }

    private void dispatchResume(ReportFragment.LifecycleCallbacks callbacks) {
        if (callbacks != null) {
            callbacks.onResume();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Create, start and resume each run after super and notify the listener before the
        // registry; pause, stop and destroy go only to the registry.
        this.dispatchCreate(this.callbacks);
        this.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.dispatchStart(this.callbacks);
        this.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.dispatchResume(this.callbacks);
        this.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Dropped after the destroy event is reported, so the fragment no longer holds the
        // listener.
        this.callbacks = null;
    }

    private void handleLifecycleEvent(Lifecycle.Event event) {
        Activity activity = this.getActivity();
        // A LifecycleRegistryOwner is handled by its own branch. Any other LifecycleOwner gets the
        // event only if its lifecycle is a LifecycleRegistry; otherwise the event is dropped, as
        // it is for an activity that implements neither.
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner)activity).getLifecycle().handleLifecycleEvent(event);
        } else if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner)activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry)lifecycle).handleLifecycleEvent(event);
            }
        }

    }

    /**
     * Receives only create, start and resume; the other events have no hook here.
     */
    interface LifecycleCallbacks {
        void onCreate();

        void onStart();

        void onResume();
    }
}
