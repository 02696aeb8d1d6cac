/*
 * Realm change listener that hands each update, with the stored sink and factory, to one of two
 * handler methods selected by the kind fixed at construction. The kind must suit the delivered
 * value, since onChange casts it unchecked.
 */
package io.realm.internal.coroutines;

import io.realm.DynamicRealmObject;
import io.realm.RealmChangeListener;
import io.realm.RealmList;

public final class j_2 implements RealmChangeListener
{
  public final int a;
  public final ma.i_2 b;
  public final InternalFlowFactory c;
  
  public j_2(ma.i_2 sink, InternalFlowFactory factory, int kind)
  {
    a = kind;
    b = sink;
    c = factory;
  }
  
  // kind 0 forwards RealmList updates, any other kind forwards DynamicRealmObject updates
  @Override
  public final void onChange(Object value)
  {
    switch (a) {
      case 0:
        InternalFlowFactory$from$5.d(b, c, (RealmList)value);
        return;
      default:
        InternalFlowFactory$from$8.d(b, c, (DynamicRealmObject)value);
        return;
    }
  }
}
