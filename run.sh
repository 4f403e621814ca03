#!/bin/sh
# Builds, then runs the game in MicroEmulator's 352x416 device.
# Without a display: xvfb-run -s "-screen 0 800x600x24" ./run.sh
set -e
cd "$(dirname "$0")"
mvn -B -q process-classes dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/run.cp
exec java -cp "$(cat target/run.cp)" org.microemu.app.Main --resizableDevice 352 416 --propertiesjad WPT2.jad --appclasspath target/classes WPT2
