/*
 * Keeps a quad's positions and texture coordinates in native buffers built once per instance. It
 * passes them, with a texture id and matrix, to the Texture2dProgram it was given. The rectangle
 * owns that program until release.
 */
package com.TelreMex.QuickVisionLite.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 铺满整个视口的矩形，用给定的着色器程序把纹理画上去。
 */
public class FullFrameRect {
    /**
     * Corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right. The strip
     * forms two triangles that span -1..1 on both axes, which is the whole viewport.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates in the same corner order, mapping 0..1 onto the quad before the texture
     * matrix is applied.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private final FloatBuffer vertexBuffer = toBuffer(VERTICES);
    private final FloatBuffer texBuffer = toBuffer(TEX_COORDS);
    private Texture2dProgram program;

    public FullFrameRect(Texture2dProgram program) {
        this.program = program;
    }

    /**
     * @param doEglCleanup 为true时同时删除着色器程序（需要在GL线程、EGL上下文有效时调用）
     */
    public void release(boolean doEglCleanup) {
        if (program != null) {
            if (doEglCleanup) {
                program.release();
            }
            // After release the program is null, so a later drawFrame or createTextureObject
            // throws NullPointerException.
            program = null;
        }
    }

    public int createTextureObject() {
        return program.createTextureObject();
    }

    /**
     * @param flags 保留，目前不用
     */
    public void drawFrame(int textureId, float[] texMatrix, int flags) {
        // 8 floats at 2 per vertex gives 4 vertices.
        program.draw(vertexBuffer, texBuffer, VERTICES.length / 2, textureId, texMatrix);
    }

    private static FloatBuffer toBuffer(float[] values) {
        // GL reads vertex data from native memory, so the buffer is direct and in native byte
        // order, at 4 bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to 0 makes GL start reading at the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
