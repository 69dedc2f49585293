/*
 * Compiles the vertex shader with one of two fragment shaders and caches the attribute and uniform
 * locations once. The constructor therefore needs a current GL context on the calling thread. draw
 * binds the texture on unit 0, transforms each texture coordinate by the matrix, and draws the
 * vertices as a triangle strip, then unbinds everything. createTextureObject makes textures of the
 * same target, and release deletes the program.
 */
package com.TelreMex.QuickVisionLite.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

/**
 * GLES2 着色器程序：把一个纹理（普通2D纹理或相机的外部纹理）按纹理变换矩阵画到顶点给出的矩形上。
 */
public class Texture2dProgram {
    private static final String TAG = "Texture2dProgram";

    /**
     * TEXTURE_2D samples an ordinary 2D texture, and TEXTURE_EXT samples an external OES texture.
     */
    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    /**
     * Positions pass through unchanged; only the texture coordinate is multiplied by uTexMatrix.
     * Cropping, flipping or rotating the picture is therefore done by that matrix, not by the
     * vertices.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    /**
     * This is the 2D shader with an extension line added and a samplerExternalOES sampler, both of
     * which external textures require.
     */
    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    /**
     * Chosen together with the fragment shader, so the bind target in draw and createTextureObject
     * agrees with the sampler type.
     */
    private final int textureTarget;
    /**
     * release sets this to -1.
     */
    private int program;
    private final int texMatrixLoc;
    private final int positionLoc;
    private final int textureCoordLoc;

    public Texture2dProgram(ProgramType type) {
        textureTarget = type == ProgramType.TEXTURE_EXT ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        program = createProgram(VERTEX_SHADER, type == ProgramType.TEXTURE_EXT ? FRAGMENT_SHADER_EXT : FRAGMENT_SHADER_2D);
        // Looked up once by name; the names must match the shader sources, and GL returns -1 for a
        // name it cannot find.
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
    }

    public void release() {
        // Must run with the same context current, and draw must not be called afterwards.
        GLES20.glDeleteProgram(program);
        program = -1;
    }

    /**
     * 新建一个纹理对象，参数适合按帧更新的视频。
     */
    public int createTextureObject() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(textureTarget, textures[0]);
        // No mipmap filter is set, so no mipmap levels ever have to be generated for a texture
        // that changes each frame.
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamp to edge stops samples near a border from wrapping to the opposite side, and it is
        // the wrap mode external textures accept.
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * 画一个由 vertexBuffer（每个顶点2个float）给出的三角形带。
     */
    public void draw(java.nio.FloatBuffer vertexBuffer, java.nio.FloatBuffer texBuffer, int vertexCount,
                     int textureId, float[] texMatrix) {
        GLES20.glUseProgram(program);
        // The sTexture uniform is never set and keeps its default of unit 0, so the texture must
        // be bound on GL_TEXTURE0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        // texMatrix holds 16 floats in column-major order and is not transposed; the identity
        // matrix leaves texture coordinates unchanged.
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        // Stride 8 bytes is 2 floats of 4 bytes, for tightly packed x,y pairs; texBuffer uses the
        // same layout. GL reads from each buffer's current position, so both must sit at 0.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
        // vertexCount vertices form a triangle strip; 4 vertices give 2 triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        // Attribute arrays, the texture and the program are all unbound, so none of them stays
        // bound for other code sharing the context.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Links the two compiled shaders into a new program. A link failure is only logged, and the
     * handle is returned in every case.
     */
    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int prog = GLES20.glCreateProgram();
        GLES20.glAttachShader(prog, vertexShader);
        GLES20.glAttachShader(prog, fragmentShader);
        GLES20.glLinkProgram(prog);
        int[] status = new int[1];
        GLES20.glGetProgramiv(prog, GLES20.GL_LINK_STATUS, status, 0);
        // GL_TRUE is the only status treated as linked; the info log explains any other.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(prog));
        }
        return prog;
    }

    /**
     * Creates and compiles one shader of the given type. A compile error is logged with its info
     * log, and the shader handle is still returned.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
