package ch.ellevio.notification.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * {@link BroadcastReceiver} to receive the GCM intent and delegate it to a
 * subclass of {@link GCMBaseReceiver}.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

  /**
   * Hands the intent to the service and marks the ordered broadcast as handled.
   */
  @Override
  public final void onReceive(Context context, Intent intent) {
    GCMBaseReceiver.runIntentInService (context, intent);
    setResult (Activity.RESULT_OK, null, null);
  }
}
