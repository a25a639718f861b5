/* Stand-in for the billing SDK's native library megjb (not available): empty, so that
   CmgameApplication's System.loadLibrary("megjb") runs as written. */
