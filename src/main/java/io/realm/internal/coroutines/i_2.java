/*
 * Realm change listener that passes each update, with the stored sink and factory, to one of two
 * handler methods selected by the kind set at construction. A mismatched kind makes the unchecked
 * cast in onChange fail.
 */
package io.realm.internal.coroutines;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

public final class i_2 implements RealmChangeListener
{
  public final int a;
  public final ma.i_2 b;
  public final InternalFlowFactory c;
  
  public i_2(ma.i_2 sink, InternalFlowFactory factory, int kind)
  {
    a = kind;
    b = sink;
    c = factory;
  }
  
  // kind 0 forwards RealmResults updates, any other kind forwards RealmModel updates
  @Override
  public final void onChange(Object value)
  {
    switch (a) {
      case 0:
        InternalFlowFactory$from$4.d(b, c, (RealmResults)value);
        return;
      default:
        InternalFlowFactory$from$7.d(b, c, (RealmModel)value);
        return;
    }
  }
}
