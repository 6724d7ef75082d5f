#!/bin/sh
# Starts the application on Equinox from the folder built by `mvn install` (product/target/solmevik).
# The workbench's state and preferences stay in ~/.solmevik-workbench; extra arguments are passed on.
D=$(cd "$(dirname "$0")" && pwd)
exec java -Dosgi.framework=file:$(ls "$D"/plugins/org.eclipse.osgi-[0-9]*.jar) -jar "$(ls "$D"/plugins/org.eclipse.equinox.launcher-*.jar)" \
	-configuration file:"$D"/configuration/ -clean -data "$HOME/.solmevik-workbench" -consoleLog "$@"
