package com.zentalio.pos.applet;

import java.util.logging.Logger;

import javafx.application.Application;
import javafx.concurrent.Worker;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import netscape.javascript.JSObject;

/**
 * Starts the POS: a window with a WebView that shows the POS page (its URL is the first
 * argument) and hands it a POSApplet as the member "applet" of its window object.
 */
public class POSLauncher {

    private static final Logger log = Logger.getLogger(POSLauncher.class.getName());

    /**
     * Plain main class, so that JavaFX can be started from the class path. Once the window is
     * closed and the applet destroyed, the program ends, though the schedulers' threads still run.
     */
    public static void main(String[] args) {
        Application.launch(Window.class, args);
        System.exit(0);
    }

    public static class Window extends Application {

        private POSApplet applet;

        @Override
        public void start(Stage stage) {
            String url = getParameters().getRaw().get(0);
            WebView webView = new WebView();
            WebEngine engine = webView.getEngine();
            engine.getLoadWorker().stateProperty().addListener((observable, oldState, newState) -> {
                if (newState == Worker.State.SUCCEEDED && applet == null) {
                    log.info("Page loaded: " + url);
                    applet = new POSApplet();
                    applet.setHostServices(getHostServices());
                    JSObject win = (JSObject) engine.executeScript("window");
                    win.setMember("applet", applet);
                    applet.init(win);
                }
            });
            stage.setTitle("POS");
            stage.setScene(new Scene(webView, 1024, 768));
            stage.show();
            engine.load(url);
        }

        @Override
        public void stop() {
            if (applet != null) {
                applet.destroy();
            }
        }
    }
}
