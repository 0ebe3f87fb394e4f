/*
 * Runnable that frees the GL program and texture held by its owner, so it must run on a thread
 * where the GL context that owns them is current; the program is marked invalid before it is
 * deleted.
 */
package unnamed;

import android.opengl.GLES20;

public class GlReleaseTask implements Runnable {
    public final GlResourceOwner owner;

    public GlReleaseTask(GlResourceOwner glResourceOwner) {
        this.owner = glResourceOwner;
    }

    @Override
    public void run() {
        GlProgram glProgram = this.owner.program;
        if (glProgram != null) {
            glProgram.valid = false;
            GLES20.glDeleteProgram(glProgram.programId);
        }
        int textureId = this.owner.textureId;
        // A texture id of -1 marks that there is no texture, so nothing is deleted for it.
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }
}
