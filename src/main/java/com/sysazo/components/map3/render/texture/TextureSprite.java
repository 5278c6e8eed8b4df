/*
 * Textured quad built on GlTexture. It fills a vertex buffer and a texture-coordinate buffer from
 * the texture's size and scale and draws them as a 4-vertex triangle fan. drawAt places the quad
 * at the ground point under a screen position using the perspective projection. drawOrtho places
 * it at a screen position using the orthographic projection. Both shift by half the texture size
 * so that rotation turns the quad around its centre. updateBuffers rewrites the same slots as
 * construction, so the buffers match the texture after its size or scale changes.
 */
package com.sysazo.components.map3.render.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.sysazo.components.map3.render.util.BufferUtils;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * テクスチャスプライト.
 */
public class TextureSprite extends GlTexture {

	// 頂点情報
	private static float[] vertices = new float[12];
	// テクスチャ情報
	private static float[] texCoords = new float[8];

	// 頂点情報
	private FloatBuffer vertexBuffer;
	// テクスチャ情報
	private FloatBuffer texCoordBuffer;

	/**
	 * コンストラクタ.
	 * 
	 * @param context
	 *            コンテキスト
	 * @param resourceId
	 *            id
	 * @param textureHandler
	 *            ハンドラ
	 */
	public TextureSprite(Context context, GL11 gl, int resourceId, TextureCache textureHandler) {
		// The resource and plain-bitmap constructors use nearest filtering; the third constructor
		// lets the caller choose.
		super(context, gl, resourceId, textureHandler, GL11.GL_NEAREST, GL11.GL_NEAREST);
		initBuffers();
	}

	public TextureSprite(GL11 gl, Bitmap bitmap) {
		super(gl, bitmap, GL11.GL_NEAREST, GL11.GL_NEAREST);
		initBuffers();
	}

	public TextureSprite(GL11 gl, Bitmap bitmap, int minFilter, int maxFilter) {
		super(gl, bitmap, minFilter, maxFilter);
		initBuffers();
	}

	private void initBuffers() {
		// 頂点設定
		vertexBuffer = BufferUtils.createFloatBuffer(vertices);
		// Only the non-zero slots are written, which gives corners (0,0),(0,h),(w,h),(w,0). For
		// example, a 64×32 texture spans (0,0) to (64,32).
		vertexBuffer.put(4, getTextureHeight());
		vertexBuffer.put(6, getTextureWidth());
		vertexBuffer.put(7, getTextureHeight());
		vertexBuffer.put(9, getTextureWidth());

		// テクスチャ設定
		texCoordBuffer = BufferUtils.createFloatBuffer(texCoords);
		// The texture coordinates (0,0),(0,v),(u,v),(u,0) follow the same corner order as the
		// vertices.
		texCoordBuffer.put(3, getScaleV());
		texCoordBuffer.put(4, getScaleU());
		texCoordBuffer.put(5, getScaleV());
		texCoordBuffer.put(6, getScaleU());
	}

	public FloatBuffer getTexCoordBuffer() {
		return texCoordBuffer;
	}

	public void draw(GL11 gl) {
		// Draws at the current matrix with the full-texture coordinates, without moving the quad.
		drawWithTexCoords(gl, texCoordBuffer);
	}

	public void drawAt(GL11 gl, NTNvGLCamera camera, float screenX, float screenY, float rotate) {
		PointF target = camera.clientToGround(new PointF(screenX, screenY));

		gl.glPushMatrix();
		{
			camera.setProjectionPerspective();

			gl.glTranslatef(target.x, target.y, 0f);
			gl.glRotatef(rotate, 0f, 0f, -1f);

			// Shifts by half the size so the centre lands on the target. For example, a 64×32
			// texture moves by (-32,-16).
			gl.glTranslatef(-super.getTextureWidth() / 2f, -super.getTextureHeight() / 2f, 0f);

			draw(gl);
		}
		gl.glPopMatrix();
	}

	/**
	 * Lets the caller choose a sub-region through texCoords while keeping this sprite's vertices
	 * and its RGBA colour.
	 */
	public void drawWithTexCoords(GL11 gl, FloatBuffer texCoords) {
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, super.getTextureId());

		gl.glColor4f(super.getRed(), super.getGreen(), super.getBlue(), super.getAlpha());

		gl.glVertexPointer(3, GL11.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/**
	 * Both buffers come from the caller, with the texture buffer first, and each must hold at
	 * least 4 vertices for the fan.
	 */
	public void drawWithBuffers(GL11 gl, FloatBuffer texture, FloatBuffer vertex) {
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, super.getTextureId());
		gl.glColor4f(super.getRed(), super.getGreen(), super.getBlue(), super.getAlpha());
		gl.glVertexPointer(3, GL11.GL_FLOAT, 0, vertex);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public void updateBuffers() {
		// 頂点設定
		vertexBuffer.put(4, getTextureHeight());
		vertexBuffer.put(6, getTextureWidth());
		vertexBuffer.put(7, getTextureHeight());
		vertexBuffer.put(9, getTextureWidth());

		// テクスチャ設定
		texCoordBuffer.put(3, getScaleV());
		texCoordBuffer.put(4, getScaleU());
		texCoordBuffer.put(5, getScaleV());
		texCoordBuffer.put(6, getScaleU());
	}

	public void drawOrtho(GL11 gl, NTNvGLCamera camera, float screenX, float screenY, float rotate) {
		gl.glPushMatrix();
		{
			// Screen coordinates are used directly here, with no ground conversion.
			camera.setProjectionOrtho2D();
			gl.glTranslatef(screenX, screenY, 0f);
			gl.glRotatef(rotate, 0f, 0f, -1f);

			gl.glTranslatef(-super.getTextureWidth() / 2f, -super.getTextureHeight() / 2f, 0f);

			draw(gl);
		}
		gl.glPopMatrix();
	}
}
