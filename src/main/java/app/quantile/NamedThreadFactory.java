/*
 * Creates plain threads that all carry the one configured name, with no other thread settings
 * changed.
 */
package app.quantile;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
   public final String name;

   public NamedThreadFactory(String name) {
      this.name = name;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      return new Thread(runnable, this.name);
   }
}
