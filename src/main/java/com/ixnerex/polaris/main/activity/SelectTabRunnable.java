/*
 * Runnable that calls selectActiveTab on the activity it holds, used for delayed tab selection.
 */
package com.ixnerex.polaris.main.activity;

public final class SelectTabRunnable implements Runnable{
  public final MainActivity mainActivity;

  public SelectTabRunnable(MainActivity mainActivity){
    this.mainActivity = mainActivity;
  }

@Override
public final void run() {
    mainActivity.selectActiveTab();
  }
}
