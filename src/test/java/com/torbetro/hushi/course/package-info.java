/**
 * Tests of the course and video jobs (jobs.md 2.C). They run with native graphics: after a share the app offers
 * its account in a dialog that decodes resource -1, which Android answers with null and Robolectric's legacy
 * bitmap shadow with an exception.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.torbetro.hushi.course;

import org.robolectric.annotation.GraphicsMode;
