/*
 * Keeps a sliding window of weighted float samples whose weights sum to at most 2000 and answers
 * their weighted median. Adding needs the list in insertion order so the oldest sample is first
 * and can be trimmed, while median needs it in value order; sortMode records the current order so
 * each switch sorts once. Up to five removed Sample objects are kept for reuse.
 */
package app.quantile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class WeightedSampleWindow {
   public static final Comparator<Sample> sequenceComparator = new Comparator<Sample>() {
      @Override
      public final int compare(Sample first, Sample second) {
         // Orders by insertion sequence number, so index 0 is the oldest sample.
         return first.order - second.order;
      }
   };

   public static final Comparator<Sample> weightComparator = new Comparator<Sample>() {
      @Override
      public final int compare(Sample first, Sample second) {
         float firstValue = first.value;
         float secondValue = second.value;
         byte result;
         if (firstValue < secondValue) {
            result = -1;
         } else if (secondValue < firstValue) {
            result = 1;
         } else {
            result = 0;
         }

         return result;
      }
   };

   public final int maxWeight = 2000;
   public final Sample[] pool = new Sample[5];
   public int pooledCount;
   public final ArrayList<Sample> samples = new ArrayList<>();
   // -1: unsorted, 1: sorted by insertion order, 0: sorted by value
   public int sortMode = -1;
   public int nextSequence;
   public int totalWeight;

   public final void addSample(float value, int weight) {
      if (this.sortMode != 1) {
         Collections.sort(this.samples, sequenceComparator);
         this.sortMode = 1;
      }

      Sample sample;
      if (this.pooledCount > 0) {
         Sample[] recycled = this.pool;
         int last = this.pooledCount - 1;
         this.pooledCount = last;
         sample = recycled[last];
      } else {
         sample = new Sample();
      }

      sample.order = this.nextSequence++;
      sample.weight = weight;
      sample.value = value;
      this.samples.add(sample);
      this.totalWeight += weight;

      // Drop or shrink the oldest samples until the total weight fits again.
      while(this.totalWeight > this.maxWeight) {
         int excess = this.totalWeight - this.maxWeight;
         Sample oldest = this.samples.get(0);
         if (oldest.weight <= excess) {
            this.totalWeight -= oldest.weight;
            this.samples.remove(0);
            // Removed samples beyond the five pool slots are simply dropped.
            if (this.pooledCount < 5) {
               this.pool[this.pooledCount++] = oldest;
            }
         } else {
            oldest.weight -= excess;
            this.totalWeight -= excess;
         }
      }

   }

   public final float median() {
      float result;
      if (this.sortMode != 0) {
         Collections.sort(this.samples, weightComparator);
         this.sortMode = 0;
      }

      // Returns the first value, in ascending order, whose running weight reaches half the total:
      // values 1, 2, 5 with weights 3, 1, 4 give half 4, reached at value 2.
      float half = (float)this.totalWeight * 0.5F;
      int index = 0;
      int cumulativeWeight = 0;

      for(int size = this.samples.size(); index < size; ++index) {
         Sample sample = this.samples.get(index);
         cumulativeWeight += sample.weight;
         if ((float)cumulativeWeight >= half) {
            return sample.value;
         }
      }

      // An empty window never enters the loop and yields NaN.
      if (this.samples.isEmpty()) {
         result = Float.NaN;
      } else {
         result = this.samples.get(this.samples.size() - 1).value;
      }

      return result;
   }


   public static final class Sample {
      public int order;
      public int weight;
      public float value;
   }
}
