/*
 * Realm ordered-collection listener that forwards each change, together with the stored sink and
 * factory, to one of two handler methods chosen by the kind fixed at construction. The kind must
 * match the collection the listener is registered on, because onChange casts the collection
 * without checking its type.
 */
package io.realm.internal.coroutines;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

public final class a_2 implements OrderedRealmCollectionChangeListener
{
  public final int a;
  public final ma.i_2 b;
  public final InternalFlowFactory c;
  
  public a_2(ma.i_2 sink, InternalFlowFactory factory, int kind)
  {
    a = kind;
    b = sink;
    c = factory;
  }
  
  // kind 0 forwards RealmResults changesets, any other kind forwards RealmList changesets
  @Override
  public final void onChange(Object collection, OrderedCollectionChangeSet changeSet)
  {
    switch (a) {
      case 0:
        InternalFlowFactory$changesetFrom$1.d(b, c, (RealmResults)collection, changeSet);
        return;
      default:
        InternalFlowFactory$changesetFrom$4.d(b, c, (RealmList)collection, changeSet);
        return;
    }
  }
}
