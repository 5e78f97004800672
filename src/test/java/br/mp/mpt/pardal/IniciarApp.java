package br.mp.mpt.pardal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import servico.ServicoDenuncia;

/**
 * Starts the app on its host, Robolectric: the report-service stand-in first, then the activity
 * the manifest names as launcher, as Android would. It draws the screen to target/tela-principal.png
 * and prints that path and the screen the app opened next. Not part of the suite: run it with
 * mvn -q test -Dtest=IniciarApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IniciarApp {

	@Test
	public void iniciar() throws Exception {
		ServicoDenuncia servico = new ServicoDenuncia(ServicoDenuncia.PORTA);
		servico.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> inicial = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
			Activity tela = Robolectric.buildActivity(inicial, launcher).setup().get();
			TestSupport.idle();

			View decor = tela.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target/tela-principal.png").getAbsoluteFile();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}

			Intent proxima = shadowOf(tela).getNextStartedActivity();
			System.out.println("Tela: " + png);
			System.out.println("Aberta: " + inicial.getName());
			System.out.println("Em seguida: " + (proxima != null ? proxima.getComponent().getClassName() : "nenhuma"));
		} finally {
			servico.stop();
		}
	}
}
