/*
 * Loads four tone resources into byte arrays once at construction and plays one of them by index
 * through a single Sound object shared by all instances. enable and disable toggle a shared flag
 * that play checks, and disable also stops the current sound.
 */
import com.nokia.mid.sound.Sound;

import java.io.InputStream;

public final class SoundPlayer  {
	
   private int loopCount = 1;
   private byte[][] soundData = null;
   /**
    * Created by play from the first resource, then reused by re-initialising it with each
    * requested tone.
    */
   private static Sound current = null;
   private static boolean enabled = true;

    private final String[] resourcePaths = {
        "/logo.ott", "/shoot.ott", "/gamewin.ott", "/gamelose.ott"
    };
    /**
     * Byte counts for each path in the same order; each array is allocated at exactly this size.
     */
    private final int[] resourceSizes = {185,33,52,42};
   
   public SoundPlayer()
   {
	    int i =0;
        InputStream is = null;
	    if (soundData == null) {
          soundData = new byte[resourcePaths.length][];
          // A resource that fails to load is skipped; the rest are still read
          for (i = 0; i < resourcePaths.length; i++) {
	          try {
                is = this.getClass().getResourceAsStream(resourcePaths[i]);

	            soundData[i] = new byte[resourceSizes[i]];

	            is.read(soundData[i]);

                is.close();

                is = null;
              } catch(Exception e) {
              } finally {
                  if (is != null) {
                      try {
                          is.close();
                          is = null;
                      } catch (Exception e) {}
                  }
              }
          }

        }
    }

   public final void enable()
   {
	   enabled = true;
   }

   public final void disable()
   {
	   
       stopSound();
       enabled = false;
   }

   public static final void stopSound()
   {
	   
       if (current != null)
           current.stop();
   }

   /**
    * Returns true for any state other than 0. It reads current directly, so play must have run
    * first.
    */
   public static final boolean isStopped()
   {
       if (current.getState() != 0)
           return true;
       return false;
   }
	
   public final void play(int soundId)
   {
       if (!enabled)
           return;
	   if ((current == null))
	   {
		   current = new Sound(soundData[0], Sound.FORMAT_TONE);
	   }
	   // When getState() returns 0, the sound is stopped before re-init.
	   if (current.getState() == 0)
		   stopSound();
       // Ids 0 to 3 pick a loaded resource and play it loopCount times; other ids do nothing.
       switch (soundId)
	   {
	   	case 0:
        case 1:
        case 2:
        case 3:
		    current.init(soundData[soundId], Sound.FORMAT_TONE);
		    current.play(this.loopCount);
       }
   }
}
