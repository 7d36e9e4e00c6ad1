package app;

import java.nio.file.Files;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletRegistration;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.rap.rwt.engine.RWTServlet;
import org.eclipse.rap.rwt.engine.RWTServletContextListener;
import org.eclipse.rap.rwt.internal.application.ApplicationContextImpl;

import app.login.RapConfig;

/**
 * The start: prepares the application, opens its database, starts the background work and serves the program.
 * Settings: the port as the first argument or -Dapp.port (8080), the address as -Dapp.host (127.0.0.1).
 */
public class App {
    public static void main(String[] args) throws Exception {
        AppBootstrap.initialize();
        DatabaseMaintenance.reconnectDatabase();
        new DatabaseMaintenance().start();
        new StatusRefresher().start();
        new Reminders().start();
        new VMwareCollector().start();
        new SyncScheduler().startTimer();

        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("app.port", "8080"));
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost(System.getProperty("app.host", "127.0.0.1"));
        connector.setPort(port);
        server.addConnector(connector);

        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        // RAP writes its client resources under rwt-resources in this directory; the default servlet serves them
        String resources = Files.createTempDirectory("rwt").toString();
        context.setAttribute("resource_root_location", resources);
        context.setResourceBase(resources);
        context.setInitParameter("org.eclipse.rap.applicationConfiguration", RapConfig.class.getName());
        context.addEventListener(new RWTServletContextListener());
        context.addEventListener(new ServletContextListener() {
            @Override
            public void contextInitialized(ServletContextEvent event) {
                // RWTServlet answers only at the exact paths of the entry points that RapConfig registers
                ServletRegistration.Dynamic rwt = event.getServletContext().addServlet("rwtServlet", RWTServlet.class);
                ApplicationContextImpl.getFrom(event.getServletContext()).getEntryPointManager().getServletPaths()
                        .forEach(rwt::addMapping);
            }

            @Override
            public void contextDestroyed(ServletContextEvent event) {
            }
        });
        context.addServlet(new ServletHolder("resources", DefaultServlet.class), "/rwt-resources/*");
        server.setHandler(context);

        AppBootstrap.jettyServer = server;
        server.start();
        server.join();
    }
}
