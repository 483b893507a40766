/*
 * Callback told when a CustomSignal arrives, and given the signal string when that signal is lost.
 */
package ai.velmerel.kit.message.interf;

import ai.velmerel.kit.call.CustomSignal;

import androidx.annotation.Keep;

@Keep
public interface IReceiveCustomSignal {
  void onReceiveCustomSignal(CustomSignal customSignal);
  void onCustomSignalLoss(String signal);
}
