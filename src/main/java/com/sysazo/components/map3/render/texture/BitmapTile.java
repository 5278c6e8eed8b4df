/*
 * Draws single cells of a bitmap that is split into a cols×rows grid and uploaded once as a
 * linear-filtered TextureSprite. The constructor must create the sprite before anything else,
 * because the cell size in texture units comes from the sprite's scale. draw with no rotation
 * hands a pixel rectangle to the sprite's drawTexture. A non-zero rotation draws this class's own
 * centered quad with the cell's texture coordinates at a ground point. drawBuffers draws
 * caller-built triangles with the same texture, and release recycles the bitmap and frees the
 * sprite.
 */
package com.sysazo.components.map3.render.texture;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.map3.render.util.BufferUtils;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * ビットマップタイル.
 */
public class BitmapTile {

	// 横分割数
	private final int cols;
	// 縦分割数
	private final int rows;

	// セルの横幅
	private float cellWidth;
	// セルの高さ
	private float cellHeight;

	// 横幅
	private final int width;
	// 縦幅
	private final int height;

	/**
	 * Kept only so that release can recycle it.
	 */
	private final Bitmap bitmap;
	/**
	 * Set in initTexture. Every draw method checks it for null before use.
	 */
	private TextureSprite sprite;

	// 頂点情報
	private FloatBuffer vertexBuffer;
	// テクスチャ情報
	private FloatBuffer texCoordBuffer;

	/**
	 * コンストラクタ.
	 * 
	 * @param width
	 *            横幅
	 * @param height
	 *            縦幅
	 * @param cols
	 *            横分割数
	 * @param rows
	 *            縦分割数
	 * @param bitmap
	 *            ビットマップ
	 */
	public BitmapTile(GL11 gl, Bitmap bitmap, int cols, int rows, int width, int height) {
		this.bitmap = bitmap;
		this.cols = cols;
		this.rows = rows;
		this.width = width;
		this.height = height;

		// 値設定
		vertexBuffer = BufferUtils.createFloatBuffer(new float[12]);
		// The vertex buffer holds 4 corners of x,y,z and the texture buffer 4 corners of u,v.
		// setVertices never writes the z slots 2, 5, 8 and 11.
		texCoordBuffer = BufferUtils.createFloatBuffer(new float[8]);

		// テクスチャタイル初期化
		initTexture(gl);
		
		// The quad is centered on the origin, so drawRotated turns it around its middle. For
		// example, a 32×16 tile spans (-16,-8) to (16,8).
		setVertices(-width / 2.0f, -height / 2.0f, width / 2.0f, height / 2.0f);
	}

	/**
	 * テクスチャのセル.
	 * 
	 * @param col
	 *            横
	 * @param row
	 *            縦
	 * @return セルの矩形
	 */
	private RectF cellRect(int col, int row) {
		// Results are in the same units as sprite.getScaleU()/getScaleV(). For example, with a
		// scale of 0.75 and 3 columns each cell is 0.25 wide, so column 2 spans 0.5 to 0.75.
		float left = cellWidth * col;
		float top = cellHeight * row;
		return new RectF(left, top, left + cellWidth, top + cellHeight);
	}

	private void setVertices(float posX1, float posY1, float posX2, float posY2) {
		// The corner order (x1,y1),(x1,y2),(x2,y2),(x2,y1) walks around the rectangle for the
		// triangle fan and matches the corner order in setTexCoords.
		vertexBuffer.put(0, posX1);
		vertexBuffer.put(1, posY1);
		vertexBuffer.put(3, posX1);
		vertexBuffer.put(4, posY2);
		vertexBuffer.put(6, posX2);
		vertexBuffer.put(7, posY2);
		vertexBuffer.put(9, posX2);
		vertexBuffer.put(10, posY1);
	}

	/**
	 * 回転描画.
	 * 
	 * @param camera
	 *            視点
	 * @param rc
	 *            テクスチャの矩形
	 * @param screenX
	 *            画面上のX
	 * @param screenY
	 *            画面上のY
	 * @param rotate
	 *            回転
	 */
	private void drawRotated(GL11 gl, NTNvGLCamera camera, RectF rc, float screenX, float screenY, float rotate) {
		setTexCoords(rc.left, rc.top, rc.right, rc.bottom);

		// Converts the screen point to a ground position, so the quad is placed in world space
		// under the perspective projection.
		PointF target = camera.clientToGround(new PointF(screenX, screenY));

		// The push/pop pair undoes the translate and rotate once this quad is drawn.
		gl.glPushMatrix();
		{
			camera.setProjectionPerspective();

			gl.glTranslatef(target.x, target.y, 0f);
			// Rotates about the negative z axis by rotate degrees, around the quad's centre.
			gl.glRotatef(rotate, 0f, 0f, -1f);

			// A white colour keeps the texture's own colours and applies only the sprite's alpha.
			gl.glColor4f(1.0f, 1.0f, 1.0f, sprite.getAlpha());
			gl.glVertexPointer(3, GL11.GL_FLOAT, 0, vertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

			gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
			gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);

			gl.glBindTexture(GL10.GL_TEXTURE_2D, sprite.getTextureId());
			// Four fan vertices make the two triangles of the quad.
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}
		gl.glPopMatrix();
	}

	private void setTexCoords(float left, float top, float right, float bottom) {
		texCoordBuffer.put(0, left);
		texCoordBuffer.put(1, top);
		texCoordBuffer.put(2, left);
		texCoordBuffer.put(3, bottom);
		texCoordBuffer.put(4, right);
		texCoordBuffer.put(5, bottom);
		texCoordBuffer.put(6, right);
		texCoordBuffer.put(7, top);
	}

	private void initTexture(GL11 gl) {
		// Texture coordinates are computed from the sprite's scale values, so the sprite must
		// exist before the cell size is known.
		sprite = new TextureSprite(gl, bitmap, GL11.GL_LINEAR, GL11.GL_LINEAR);
		cellWidth = sprite.getScaleU() / cols;
		cellHeight = sprite.getScaleV() / rows;
	}

	public float getCellWidth() {
		return cellWidth;
	}

	public void release(GL11 gl) {
		if (bitmap != null) {
			// Recycling releases the pixel memory, so the tile can't be rebuilt from the bitmap
			// afterwards.
			bitmap.recycle();
		}
		if (sprite != null) {
			sprite.release(gl);
		}
	}

	public void drawBuffers(GL11 gl, int count, FloatBuffer vertex, FloatBuffer texture) {
		if (sprite == null) {
			return;
		}
		gl.glColor4f(1.0f, 1.0f, 1.0f, sprite.getAlpha());
		gl.glVertexPointer(3, GL11.GL_FLOAT, 0, vertex);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture);

		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, sprite.getTextureId());
		// count is a number of quads, each drawn as two separate triangles. For example, count 5
		// needs 30 vertices: 90 floats of x,y,z and 60 floats of u,v.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, count * 6);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public void draw(GL11 gl, NTNvGLCamera camera, int col, int row, float screenX, float screenY, float scaleX, float scaleY) {
		// Delegates with a rotation of 0, which takes the drawTexture path.
		draw(gl, camera, col, row, screenX, screenY, scaleX, scaleY, 0);
	}

	public void draw(GL11 gl, NTNvGLCamera camera, int col, int row, float screenX, float screenY, float scaleX, float scaleY, int rotate) {
		if (sprite == null) {
			return;
		}

		RectF cell = cellRect(col, row);
		// Converts the cell from texture units to pixels, e.g. allocWidth 256 and left 0.25 give
		// 64. w, h, c and r are the left, top, width and height passed to drawTexture. Only this
		// path uses scaleX and scaleY; the rotated path draws the quad at its constructed size.
		if (rotate == 0) {
			float w = Math.round(sprite.getAllocWidth() * cell.left);
			float h = Math.round(sprite.getAllocHeight() * cell.top);
			float c = Math.round(sprite.getAllocWidth() * cell.width());
			float r = Math.round(sprite.getAllocHeight() * cell.height());
			sprite.drawTexture(gl, camera, w, h, c, r, screenX, screenY, scaleX, scaleY, true);
		} else {
			drawRotated(gl, camera, cell, screenX, screenY, rotate);
		}
	}

	public float getCellHeight() {
		return cellHeight;
	}

	/**
	 * Returns the pixel width given at construction, not the texture's.
	 */
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
